/*
 * Stand-in for the outside video recording SDK's draft store. The recorder stand-in keeps no
 * drafts, so there is nothing to delete.
 */
package com.duanqu.qupai.android.app;

import android.content.Intent;

public class QupaiDraftManager {

    public void deleteDraft(Intent data) {
    }
}
