/*
 * Names the ways a message can be sent; MobileComboSendContent writes the number each constant
 * wraps.
 */
package com.yy.ent.srv.protocol;

/**
 * 消息发送类型
 */
public enum MsgType {
    
    UNICAST(1), MUlTIUSERS(2), BCSUBCH(3),BCTOPCH(4),AREA_MULTICAST(5);
    
    private int value;
    
    MsgType(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
}
