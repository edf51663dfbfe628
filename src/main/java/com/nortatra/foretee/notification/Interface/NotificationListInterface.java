/*
 * Declares two callbacks: a position with a NotificationList list, and an id string.
 */
package com.nortatra.foretee.notification.Interface;

import com.nortatra.foretee.notification.pojo.NotificationList;

import java.util.List;

public interface NotificationListInterface {

    void getSelectedItem(int pos, List<NotificationList> list);

    void deletSelectedItem(String notificaionId);
}
