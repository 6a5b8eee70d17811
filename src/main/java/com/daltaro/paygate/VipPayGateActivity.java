package com.daltaro.paygate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.creator.failarmy.R;

/**
 * Stand-in for the VIP paygate and its billing service, which this program does not have: it shows
 * that VIP can't be bought here and unlocks nothing.
 */
public class VipPayGateActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getString(R.string.paygate_unavailable, PaygateTracker.getInstance().getEntryPoint()));
        setContentView(message);
    }
}
