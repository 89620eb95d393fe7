// Stand-in for the UpYun upload SDK (com.upyun.library): progress of an upload.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
