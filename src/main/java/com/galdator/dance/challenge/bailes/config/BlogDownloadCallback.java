/*
 * Single no-argument notification that a Blog download has finished.
 */
package com.galdator.dance.challenge.bailes.config;

public interface BlogDownloadCallback {
    void onBlogEntityDownloaded();
}
