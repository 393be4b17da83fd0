// Stand-in for RongCloud IMLib 4.x's MessageContent: base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
