package com.daltaro.composer.gif;

import android.app.Activity;

/**
 * Handler of the template's gif workspace; this part of the program holds no such screen.
 */
public class GifComposerActivity extends Activity
{
}
