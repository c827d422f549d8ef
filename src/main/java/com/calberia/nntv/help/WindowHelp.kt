package com.calberia.nntv.help

import com.galnovio.Jzvd

/**
 * Remembers the player that played last, so a list can tell whether a recycled row's player is
 * still the current one; null when none is.
 */
object WindowHelp {
    var lastPlayVideo: Jzvd? = null
}
