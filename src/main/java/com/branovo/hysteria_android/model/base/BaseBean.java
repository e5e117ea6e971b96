/*
 * Empty abstract base that makes subclassing model beans Serializable.
 */
package com.branovo.hysteria_android.model.base;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
}
