package com.daltaro.verticalswipe;

import android.app.Activity;

/**
 * Handler of the template's window scaffold; this part of the program holds no such screen.
 */
public class VerticalSwipeActivity extends Activity
{
}
