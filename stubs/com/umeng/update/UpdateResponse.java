// Stand-in for the Umeng update SDK's update description (there is never an update here).
package com.umeng.update;

public class UpdateResponse {
}
