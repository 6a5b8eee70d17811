package com.daltaro.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity whose page is built by createPage when it is created.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        createPage(savedInstanceState);
    }

    protected abstract void createPage(Bundle savedInstanceState);
}
