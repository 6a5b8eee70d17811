/*
 * Keeps one process-wide record of the last paygate entry point and content id, which
 * VipPayGateActivity reads for its message. getInstance is synchronized so that concurrent first
 * calls create a single instance.
 */
package com.daltaro.paygate;

/**
 * Records where the user entered the paygate from.
 */
public class PaygateTracker
{
    private static PaygateTracker instance;

    private String entryPoint;
    private String contentId;

    public static synchronized PaygateTracker getInstance()
    {
        if (instance == null)
        {
            instance = new PaygateTracker();
        }
        return instance;
    }

    public void setEntryPoint(String entryPoint)
    {
        // Passing null clears any earlier content id.
        setEntryPoint(entryPoint, null);
    }

    public void setEntryPoint(String entryPoint, String contentId)
    {
        this.entryPoint = entryPoint;
        this.contentId = contentId;
    }

    public String getEntryPoint()
    {
        return entryPoint;
    }

    public String getContentId()
    {
        return contentId;
    }
}
