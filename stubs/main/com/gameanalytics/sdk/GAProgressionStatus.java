// Stand-in for the GameAnalytics SDK, which is not served here.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Complete, Fail
}
