// Stand-in for Huawei's task failure listener (Huawei ML Kit is not served here).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
