/*
 * Stand-in for the outside video recording SDK's upload listener (the completion callback keeps
 * the SDK's spelling, onUploadComplte).
 */
package com.duanqu.qupai.upload;

public interface QupaiUploadListener {

    void onUploadProgress(String uuid, long uploadedBytes, long totalBytes);

    void onUploadError(String uuid, int errorCode, String message);

    void onUploadComplte(String uuid, int responseCode, String remoteId);
}
