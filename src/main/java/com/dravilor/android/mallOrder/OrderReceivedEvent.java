package com.dravilor.android.mallOrder;

// Posted after the receipt of an order has been confirmed.
public class OrderReceivedEvent {
}
