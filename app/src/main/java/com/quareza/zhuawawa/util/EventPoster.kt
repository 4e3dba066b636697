package com.quareza.zhuawawa.util

import com.quareza.zhuawawa.play.model.ClawMarker
import com.quareza.zhuawawa.play.model.DollMarker
import com.quareza.zhuawawa.play.model.PrizeMarker
import com.quareza.zhuawawa.play.model.ValueHolder
import org.greenrobot.eventbus.EventBus

/**
 * Turns the claw machine's replies, as NettyService reads them, into the events the room screens
 * subscribe to.
 */
object EventPoster {

    /** The round has started ("startSuccess", or status 0): the screen starts its countdown. */
    fun postPlayResetEvent() {
        EventBus.getDefault().post(ClawMarker())
    }

    /** The player has left the queue: the screen goes back to its ready panel. */
    fun postPlayStartEvent() {
        EventBus.getDefault().post(DollMarker())
    }

    /** The machine reports a doll won ("obtain doll"): the screen shows its win dialog. */
    fun postPlayEndEvent() {
        EventBus.getDefault().post(PrizeMarker())
    }

    /** The player's place in the queue. */
    fun postPlayProgressEvent(position: Int) {
        EventBus.getDefault().post(ValueHolder(position))
    }

    /**
     * The claw has gone down ("moveDownSuccess"). No screen subscribes to this and no event type
     * exists for it, so nothing is posted: a win comes with postPlayEndEvent, and a miss is the
     * screen's own play-again timer.
     */
    fun postCatchResultEvent() {
    }
}
