/*
 * Downloads the update APK over HTTP on a background thread and reports through the activity's
 * progress handler. It reads the URL and cancel flag from the activity and stores each percentage
 * in downloadProgress before sending message 1. Message 2 marks the end of the stream, and message
 * 3 marks a URL or I/O failure. A cancelled download sends neither, so no install follows.
 */
package com.android.motherlovestreet.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {
          final VersionUpdateActivity activity;

          ApkDownloadTask(VersionUpdateActivity activity) {
              this.activity = activity;
          }

          @Override
          public void run() {
              URL url = null;
              InputStream inputStream = null;
              FileOutputStream fileOutputStream = null;
              try {
                  url = new URL(activity.downloadUrl);
                  HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                  // Asking for an uncompressed body keeps getContentLength equal to the bytes
                  // actually read, which the percentage divides by.
                  httpConnection.setRequestProperty("Accept-Encoding", "identity");
                  httpConnection.connect();
                  int length = httpConnection.getContentLength();
                  inputStream = httpConnection.getInputStream();

                  File file = new File(VersionUpdateActivity.updateDirPath);
                  // A missing update directory is created; otherwise any earlier APK at the target
                  // path is deleted before writing.
                  if (!file.exists()) {
                      file.mkdir();
                  } else {
                      new File(VersionUpdateActivity.apkFilePath).delete();
                  }

                  File apkFile = new File(VersionUpdateActivity.apkFilePath);
                  fileOutputStream = new FileOutputStream(apkFile);

                  int count = 0;
                  byte[] buffer = new byte[1024];
                  while (true) {
                      int readLength = inputStream.read(buffer);
                      count += readLength;
                      // The float cast avoids integer division truncating to 0; for example, 512
                      // of 2048 bytes gives 25.
                      activity.downloadProgress = (int) (((float) count / length) * 100);
                      //更新进度
                      activity.progressHandler.sendEmptyMessage(1);
                      // A read of -1 means end of stream, and message 2 makes the handler dismiss
                      // the dialog and install.
                      if (readLength > 0) {
                          fileOutputStream.write(buffer, 0, readLength);
                      } else {
                          // 下载完成
                          activity.progressHandler.sendEmptyMessage(2);
                          break;
                      }

                      // This check runs after each chunk, so cancelling leaves a partial file and
                      // never sends message 2.
                      if (activity.downloadCancelled) break;
                  }
                  fileOutputStream.close();
                  inputStream.close();
              } catch (MalformedURLException e) {
                  e.printStackTrace();
                  activity.progressHandler.sendEmptyMessage(3);
              } catch (IOException e) {
                  e.printStackTrace();
                  activity.progressHandler.sendEmptyMessage(3);
              } finally {
                  // These closes repeat those above so the streams are released even when an
                  // exception skipped them.
                  try {
                      if (fileOutputStream != null) {
                          fileOutputStream.close();
                      }
                      if (inputStream != null) {
                          inputStream.close();
                      }
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
      }
