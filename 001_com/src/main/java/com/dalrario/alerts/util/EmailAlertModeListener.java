package com.dalrario.alerts.util;

import com.obrerex.magma.server.util.EMailUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.AlertTransactionMessage;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.hibernate.criterion.Restrictions;

/**
 * This class is specially designed for EMail Mode
 * <p>This will process Alerts specifically for EMail Mode.</p>
 */
public class EmailAlertModeListener extends BaseAlertModeListener {

    /**
     * Parameter value holds DEFAULT FROM value.
     */
    public static final String PARAM_DEFAULT_FROM = "defaultfrom";

    /**
     * Parameter value holds EMAIL_BY_GROUPID value.
     */
    public static final String PARAM_EMAIL_BY_GROUPID = " getEmailIdsByGroupId- :";

    /**
     * Parameter value holds ID value.
     */
    public static final String PARAM_ID = "id";

    /**
     * Parameter value holds GRPUP_ID value.
     */
    public static final String PARAM_GROUPID = "groupId";

    /**
     * Parameter value holds EMAIL_BY_GRPID value.
     */
    public static final String PARAM_EMAIL_BY_GRPID = " getEmailIdsByGroupId- group ID :";

    /**
     * Parameter value holds END OF EMAIL_BY_GRPID value.
     */
    public static final String PARAM_EMAIL_BY_GRPID_END = " getEmailIdsByGroupId -end :";

    /**
     * Parameter value holds USERID_NOT_FOUND value.
     */
    public static final String PARAM_USERID_NOT_FOUND = " getUser-userId user not found:";

    /**
     * Sends the alert message by mail to the users of the alert's groups.
     *
     * @param alertMessage
     */
    protected void onAlertMessageReceived(AlertTransactionMessage alertMessage) {
        // The sender address is the "defaultfrom" property of the "SMTP" configuration.
        String fromMail = GenericConfigurationManager.getInstance().getProperty("SMTP", PARAM_DEFAULT_FROM);
        EMailUtils mailUtils = EMailUtils.getInstance();
        // This buffer collects recipient addresses joined by ';'. The mail
        // subject is the fixed text passed to sendMail.
        StringBuffer addresses = new StringBuffer();
        StringBuffer mailRecipients = null;
        //Send Alert Mail to All Users Of all Groups
        if (alertMessage.getGroupProp().replace(":", " ").trim().equals("0")) {
            // A group property that reduces to "0" once colons become spaces, e.g. ":0:" or "0",
            // means every group. getGroupProp must not be null here.
            Map groupsMap = DataModelsCacheHelper.getAllGroups();
            if (groupsMap != null) {

                for (Iterator itr = groupsMap.entrySet().iterator(); itr.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    // The map values, not the keys, are used as group ids.
                    String toMails = EmailAlertModeListener.getEmailIdsByGroupId(String.valueOf(entry.getValue()));

                    if (toMails != null) {
                        addresses.append(toMails);
                    }
                    // A ';' follows a group only if that group gave addresses and another entry
                    // remains. So if only the first of two groups has users, the list becomes
                    // "a@x;".
                    if (itr.hasNext() && toMails != null) {
                        addresses.append(";");
                    }
                }
                mailRecipients = addresses;
            }
        }//Send Mails to selected Groups
        else {
            // The property is split on ':', so ":3:7:" yields "3" and "7", and empty segments
            // never appear.
            StringTokenizer st = new StringTokenizer(alertMessage.getGroupProp(), ":");
            while (st.hasMoreElements()) {
                String grpId = (String) st.nextElement();
                if (!(grpId.equalsIgnoreCase(":"))) {
                    // Each group is queried twice, once for the test and once for the append.
                    // Every group with addresses adds a trailing ';'.
                    if (EmailAlertModeListener.getEmailIdsByGroupId(grpId) != null) {
                       addresses.append(EmailAlertModeListener.getEmailIdsByGroupId(grpId));
                       addresses.append(";");
                    }
                }
            }
            mailRecipients = addresses;
        }
        try {
            //Send Mail
            String message = alertMessage.getMessage();
            // Nothing is sent when no address was found. Send failures are only printed and never
            // rethrown.
            if (mailRecipients != null && !mailRecipients.toString().equals("")) {
                mailUtils.sendMail(fromMail, mailRecipients.toString(), message, "FATAL ERROR OCCURED");
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * This method returns the EmailIds of the active users of the passed group Id.
     *
     * @param groupId
     * @return String
     */
    public static String getEmailIdsByGroupId(String groupId) {

        if (Logger.isDebugEnabled(EmailAlertModeListener.class))
            Logger.debug(PARAM_EMAIL_BY_GROUPID, EmailAlertModeListener.class);

        Group grp = new Group();
        StringBuffer str = new StringBuffer();
        Collection conditions = new ArrayList();
        // The group must exist by this id before its members are read; otherwise null is returned.
        conditions.add(Restrictions.eq(PARAM_ID, StringUtils.getLongObject(groupId)));
        List groups = grp.retrieve(conditions);

        if (Logger.isDebugEnabled(EmailAlertModeListener.class))
            Logger.debug(PARAM_EMAIL_BY_GRPID + groupId, EmailAlertModeListener.class);

        if (groups != null && groups.size() > 0) {
            grp = (Group) groups.get(0);
            UserGroup ugrp = new UserGroup();
            conditions.clear();
            conditions.add(Restrictions.eq(PARAM_GROUPID, StringUtils.getLongObject(groupId)));
            List usergroups = ugrp.retrieve(conditions);
            if (usergroups != null && usergroups.size() > 0) {
                for (Iterator iterator = usergroups.iterator(); iterator.hasNext(); ) {
                    ugrp = (UserGroup) iterator.next();
                    User user = EmailAlertModeListener.getUser(ugrp.getUserId());
                    // Only members whose user exists, whose active flag is true and whose email is
                    // not empty are included. A null active flag skips the member.
                    if (user != null && user.getActive() != null && user.getActive() && !StringUtils.isNull(user.getEmail())) {
                        str.append(user.getEmail()).append(";");
                    }
                }
            }

            if (Logger.isDebugEnabled(EmailAlertModeListener.class))
                Logger.debug(PARAM_EMAIL_BY_GRPID_END + str.toString(), EmailAlertModeListener.class);

            // This drops the final ';', e.g. "a@x;b@y;" becomes "a@x;b@y". Callers get null, never
            // an empty string, when no address qualifies.
            if (str.length() > 0) {
                str.setLength(str.length() - 1);
                return str.toString();
            }
        }
        return null;
    }

    /**
     * This will return User by passing userId.
     *
     * @param userId
     * @return User
     */
    public static User getUser(Long userId) {
        // Returns the first user with this id, or null after a debug log.
        User user = new User();
        Collection conditions = new ArrayList();
        conditions.add(Restrictions.eq(PARAM_ID, userId));
        List users = user.retrieve(conditions);
        if (users != null && users.size() > 0) {
            return (User) users.get(0);
        }
        if (Logger.isDebugEnabled(EmailAlertModeListener.class))
            Logger.debug(PARAM_USERID_NOT_FOUND + userId, EmailAlertModeListener.class);
        return null;
    }
}
