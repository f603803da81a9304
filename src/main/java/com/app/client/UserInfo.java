/*
 * Serializable value holder for one user's profile, with a default for each field and a copy
 * method that duplicates it field by field.
 */
package com.app.client;

import java.io.Serializable;

public final class UserInfo
  implements Serializable
{
  public int userId = 0;
  public String password = "";
  public String userName = "";
  public int state = 0;
  public int level = 0;
  public int headIndex = 0;
  public String note = "";
  public String token;
  public int[] pics;
  public int sex = 1;
  public String iv = "";
  public String signature = "还没有签名?点击试试";
  public int status = 0;
  public int gold = 0;
  /** Points (积分). */
  public int score = 0;
  public String phoneNumber = "";
  public String bp = "";
  public boolean newUser = false;
  public String extra = "";
  public int version = 1;
  public boolean locked = false;
  public boolean enabled = true;

  /**
   * Copies all 22 fields. The pics array is duplicated element by element, so the copy can change
   * it without touching this one, while strings are shared because they are immutable.
   */
  public final UserInfo copy()
  {
    UserInfo userInfo = new UserInfo();
    userInfo.userId = this.userId;
    userInfo.password = this.password;
    userInfo.userName = this.userName;
    userInfo.state = this.state;
    userInfo.level = this.level;
    userInfo.headIndex = this.headIndex;
    userInfo.note = this.note;
    // A null pics array stays null in the copy.
    if (this.pics == null) {
      userInfo.pics = this.pics;
    } else {
      userInfo.pics = new int[this.pics.length];
      int i = 0;
      while (i < this.pics.length)
      {
        userInfo.pics[i] = this.pics[i];
        i += 1;
      }
    }
    userInfo.sex = this.sex;
    userInfo.iv = this.iv;
    userInfo.signature = this.signature;
    userInfo.status = this.status;
    userInfo.gold = this.gold;
    userInfo.score = this.score;
    userInfo.phoneNumber = this.phoneNumber;
    userInfo.bp = this.bp;
    userInfo.newUser = this.newUser;
    userInfo.extra = this.extra;
    userInfo.version = this.version;
    userInfo.token = this.token;
    userInfo.locked = this.locked;
    userInfo.enabled = this.enabled;
    return userInfo;
  }

  @Override
  public final Object clone()
  {
    // Returns copy() rather than calling Object.clone(), so no Cloneable check applies.
    return copy();
  }

  @Override
  public final String toString()
  {
    // An int plus a String concatenates, so userId 42 and userName "bob" give "42bob".
    return this.userId + this.userName;
  }
}
