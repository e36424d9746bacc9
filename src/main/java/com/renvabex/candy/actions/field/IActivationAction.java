/*
 * Marker interface with no methods, implemented by ActivateVertical and ActivateTesla.
 */
package com.renvabex.candy.actions.field;

public interface IActivationAction {
}
