package com.quamevex.driversdk.ui.fragments.notifications.notficationditales

import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule

/**
 * Only onSuccess is overridden, so the seen request's result is ignored.
 */
class RequestSeenCallback : MasterResponse<DefaultModule> {

    // Nothing to do once the notification has been marked as seen.
    override fun onSuccess(responseObject: DefaultModule) {

    }
}
