package com.galnovio.wonderfie.source.mag;

import com.galnovio.wonderfie.gui.BaseActivity;

/**
 * The detail of a magazine template (extra "magTemp"); its content comes with the template screens.
 */
public class MagazineTemplateDetailActivity extends BaseActivity {
}
