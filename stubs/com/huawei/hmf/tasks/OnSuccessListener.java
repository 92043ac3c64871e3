// Stand-in for Huawei's task success listener (Huawei ML Kit is not served here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
