// Stand-in for the Udesk customer-service SDK (not rebuilt): no service; opens a plain chat screen with the group and the first message.
package cn.udesk.model;

/** A new-message notice; no service sends one here. */
public class MsgNotice {
}
