package com.branoro.air.ui.version4.beans;

import java.io.Serializable;

/**
 * Base of the screens' beans.
 */
public class BaseBean implements Serializable {
}
