/*
 * One action with no arguments and no result; RtcMessageHandler runs registered instances of it by
 * key.
 */
package app.rtc

interface Command {

    fun execute()

}
