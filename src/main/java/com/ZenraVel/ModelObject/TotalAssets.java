package com.ZenraVel.ModelObject;

/**
 * Declared as a field type only; the assets reply is read as JSON directly.
 */
public class TotalAssets {
}
