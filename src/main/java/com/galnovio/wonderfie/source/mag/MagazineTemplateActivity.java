package com.galnovio.wonderfie.source.mag;

import com.galnovio.wonderfie.gui.BaseActivity;

/**
 * Opened from the home drawer and the cover; its own issue fills the screen.
 */
public class MagazineTemplateActivity extends BaseActivity
{
}
