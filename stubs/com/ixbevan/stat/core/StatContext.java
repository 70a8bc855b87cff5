// Stand-in for the aggregator's statistics service: the user info its events carry.
package com.ixbevan.stat.core;

public class StatContext {
	public static UserInfo userInfo;

	public static class UserInfo {
		public String roleName;
		public String roleLevel;
		public String zoneName;
		public String partyName;
	}
}
