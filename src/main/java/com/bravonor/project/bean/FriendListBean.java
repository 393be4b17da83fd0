/*
 * Response bean whose data is a plain list of UserDataDTO entries with no wrapper object.
 */
package com.bravonor.project.bean;

import java.util.List;

public class FriendListBean extends BaseBean {

    private List<UserDataDTO> data;

    public List<UserDataDTO> getData() {
        return data;
    }
}
