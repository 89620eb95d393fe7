// Stand-in for the UpYun upload SDK (com.upyun.library): the end of an upload.
package com.upyun.library.listener;

public interface UpCompleteListener {
    /** isSuccess tells whether the file was stored; result is the host's answer or the error. */
    void onComplete(boolean isSuccess, String result);
}
