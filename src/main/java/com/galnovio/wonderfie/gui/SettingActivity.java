package com.galnovio.wonderfie.gui;

/**
 * Opened from the home drawer; its own issue fills the screen.
 */
public class SettingActivity extends BaseActivity
{
}
