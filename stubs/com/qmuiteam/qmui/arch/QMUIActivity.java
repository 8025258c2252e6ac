// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry here serves:
// only what BaseActivity uses. The screens' QMUI widgets come from the real qmui library.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This stub adds nothing to AppCompatActivity, unlike QMUI's, which adds swipe-back.
 */
public class QMUIActivity extends AppCompatActivity {
}
