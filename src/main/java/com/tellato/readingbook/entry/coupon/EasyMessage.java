package com.tellato.readingbook.entry.coupon;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Static message bus: listeners are keyed by string, and every send is delivered through one
 * Handler.
 */
public class EasyMessage
{
    /**
     * Plain ArrayList, read in handleMessage and changed by add and remove; all calls have to stay
     * on one thread. Delivery walks a copy, so a listener may register or unregister from its
     * onMessage.
     */
    private static List<ListenerBean> list = new ArrayList<ListenerBean>();
    /**
     * No-arg Handler binds to the Looper of the thread that first loads this class, so delivery
     * runs on that thread.
     */
    private static MHandler mHandler = new MHandler();

    private EasyMessage(){}

    private static class MHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            ListenerBean bean = (ListenerBean)msg.obj;
            // Every listener registered under the key gets the message, in registration order, and
            // a listener registered twice gets it twice.
            for(ListenerBean lb:new ArrayList<ListenerBean>(list))
            {
                if(lb.key.equals(bean.key))
                    ((OnMessageListener)lb.obj).onMessage(bean.obj);
            }
        }
    }

    /**
     *
     * @param key   key值
     * @param obj   u要发送的消息
     */
    public static void sendMessage(String key, Object obj)
    {
        // Drops empty keys and null payloads; a null key throws a NullPointerException here.
        if(key.equals("") || obj == null)
            return;
        Message msg = new Message();
        ListenerBean bean = new ListenerBean();
        bean.key = key;
        bean.obj = obj;
        msg.obj = bean;
        // Sent asynchronously, so listeners run on a later loop pass and never inside the
        // sendMessage call.
        mHandler.sendMessage(msg);
    }

    /**
     *
     * @param key   key值
     * @param listener  消息监听
     */
    public static void registerMessageListener(String key, OnMessageListener listener)
    {
        add(key, listener);
    }

    /**
     *
     * @param listener  消息监听
     */
    public static void unregisterMessageListener(OnMessageListener listener)
    {
        remove(listener);
    }

    private static void add(String key, OnMessageListener obj)
    {
        // A null key throws a NullPointerException before the empty check is reached.
        if(obj == null || key.equals(""))
            return;
        ListenerBean bean = new ListenerBean();
        bean.key = key;
        bean.obj = obj;
        list.add(bean);

    }

    private static void remove(OnMessageListener obj)
    {
        if(obj == null)
            return;
        // Every entry for this listener is removed, whatever its key. The loop walks a copy, so
        // removing from the list does not break it.
        for(ListenerBean lb:new ArrayList<ListenerBean>(list))
        {
            if(lb.obj.equals(obj))
            {
                list.remove(lb);
            }
        }
    }
}
