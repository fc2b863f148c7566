/*
 * Stores friend and group records in a local SQLite database through xUtils DbUtils, with every
 * row tagged by an owner string so one database can hold lists for several owners. getInstance
 * must run before any other method, because it creates the static db handle that all of them use.
 * The save methods look for an existing row by id and owner, copy the new fields onto it, and
 * write it back with saveOrUpdate. Every DbException is caught and printed, so a failed lookup
 * returns null or the empty list and a failed write does nothing.
 */
package com.pellelix.hzb.rong.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfosDao {
	public static final String dbName = "RongUserS";
	/**
	 * Shared by every method and set once by the first getInstance call; it stays null until then.
	 */
	private static DbUtils db;
	private static UserInfosDao userInfosDao = null;
	/**
	 * Only the first call creates the database handle; later calls ignore the context they are
	 * given. The file named dbName goes in the app's own cache directory under "/pellelix/mall/db/".
	 */
	public static UserInfosDao getInstance(Context context){
		if (userInfosDao == null) {
			userInfosDao = new UserInfosDao();
			db = DbUtils.create(context, StorageUtils.getOwnCacheDirectory(context, "/pellelix/mall/db/", true).getAbsolutePath(), dbName);
			db.configDebug(true);   		
		}
		return userInfosDao;
	}
	
	public synchronized void deleteAllFriends(){
		
		try {
			db.dropTable(FriendsModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Finds the row by userId and owner first, then deletes that found object.
	 */
	public synchronized void deleteOneFriends(String userId,String owner){
		try {
			FriendsModel model = getFirendByUserId(userId,owner);
			db.delete(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void saveOrUpdateFriendsInfo(FriendsModel friendsModel,String owner){
		try {
			// The match uses both userId and owner, so the same friend can have separate rows for
			// different owners.
			FriendsModel test = db.findFirst(Selector.from(FriendsModel.class).where("userId","=",friendsModel.getUserId()).and("owner", "=", owner));
			// For a new row, the caller's object is saved directly and gets its owner set.
			// Otherwise the stored row, with its own key, receives the new fields.
			if (test == null) {
				test = friendsModel;
				test.setOwner(owner);
			}else{
				test.setPortraitUri(friendsModel.getPortraitUri());
				test.setName(friendsModel.getName());
				test.setDisplayName(friendsModel.getDisplayName());
				test.setStatus(friendsModel.getStatus());
				test.setOwner(owner);
			}
			db.saveOrUpdate(test);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public FriendsModel getFirendByUserId(String userId,String owner){
		FriendsModel test = null;
		try {
			test = db.findFirst(Selector.from(FriendsModel.class).where("userId","=",userId).and("owner", "=", owner));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return test;
	}
	
	public List<FriendsModel> getFirendsList(String owner){
		// If findAll throws, this empty list is what gets returned.
		List<FriendsModel> testList = new ArrayList<FriendsModel>();
		try {
			testList = db.findAll(Selector.from(FriendsModel.class).where("owner", "=", owner));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return testList;
	}
	public synchronized void deleteOneGroup(String qunId,String owner){
		try {
			db.delete(Selector.from(GroupModel.class).where("qunId", "=", qunId).and("owner", "=", owner));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Dropping the table removes group rows for every owner, not only the current one.
	 */
	public void deleteAllGroup(){
		try {
			db.dropTable(GroupModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public synchronized void saveOrUpdateGroupInfo(GroupModel groupModel,String owner){
		try {
			GroupModel test = db.findFirst(Selector.from(GroupModel.class).where("qunId","=",groupModel.getQunId()).and("owner", "=", owner));
			if (test == null) {
				test = groupModel;
				test.setOwner(owner);
			}else{
				test.setPortraitUri(groupModel.getPortraitUri());
				test.setName(groupModel.getName());
				test.setDisplayName(groupModel.getDisplayName());
				test.setOwner(owner);
				
				// A group update also copies role, content, user_id and add_time, which friend
				// records do not have.
				test.setRole(groupModel.getRole());
				test.setContent(groupModel.getContent());
				test.setUser_id(groupModel.getUser_id());
				test.setAdd_time(groupModel.getAdd_time());
				
			}
			db.saveOrUpdate(test);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public GroupModel getGroupByUid(String qunId,String owner){
		GroupModel test = null;
		try {
			test = db.findFirst(Selector.from(GroupModel.class).where("qunId","=",qunId).and("owner", "=", owner));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return test;
	}
	public List<GroupModel> getGroupList(String owner){
		List<GroupModel> testList = new ArrayList<GroupModel>();
		try {
			testList = db.findAll(Selector.from(GroupModel.class).where("owner", "=", owner));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return testList;
	}
}
