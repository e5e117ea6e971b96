/*
 * Adds no methods. Its annotation points to BaseLogicImpl as the implementation.
 */
package com.branovo.hysteria_android.presenter;

import com.privitix.core.model.annotation.Implement;

@Implement(BaseLogicImpl.class)
public interface UserRecycleAdapterLogicI extends BaseLogicI {
}
