package com.daltaro.vip;

import com.daltaro.model.Model;
import com.daltaro.model.festival.UserLogin;

public class VipAccess
{
    /**
     * Locked unless the signed-in account's VIP membership is active.
     */
    public static boolean isLocked()
    {
        UserLogin account = Model.getInstance().getUserLogin();
        return account == null || account.getVip() == null || !account.getVip().isActive();
    }
}
