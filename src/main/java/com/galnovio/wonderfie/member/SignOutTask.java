/*
 * Runnable behind MemberApi.signOut. It sends the current user's signout to the server and then
 * calls WFApp.onLoginInvalid, whatever the outcome.
 */
package com.galnovio.wonderfie.member;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.remote.GatewayRequest;

final class SignOutTask implements Runnable {

    @Override
    public final void run() {
        try {
            final GatewayRequest request = new GatewayRequest("mem", "signout");
            request.addParam("userid", MemberManager.getInstance().getUserId());
            request.execute();
            if (!request.isSuccess()) {
                // The response is handled only when the request did not succeed.
                request.handleResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it runs even when the request throws.
        WFApp.getInstance().onLoginInvalid();
    }
}
