/*
 * Contract for fetching a follower's details with a token and id, then showing the returned
 * records with a code.
 */
package com.nortatra.foretee.FollowersDetails.InterfaceForFollower;

import com.nortatra.foretee.FollowersDetails.Pojo.Record;

import java.util.List;

public interface FollowersDetailsInterface {
    public void getollowersDeaitls(String token, String followId);
    public void showFollowersDetials(List<Record> record, int code);

}
