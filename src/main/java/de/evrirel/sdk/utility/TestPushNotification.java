/*
 * Implements IPushNotification without contacting any server: register returns a fixed id and
 * sendBroadcast does nothing.
 */
package de.evrirel.sdk.utility;

import android.os.Bundle;

import java.io.IOException;

public class TestPushNotification implements IPushNotification
{

    @Override
    public String register(String pSenderId) throws IOException
    {
        return "test_reg_id";
    }

    @Override
    public void sendBroadcast(Bundle pData)
    {
        //do nothing
    }
}
