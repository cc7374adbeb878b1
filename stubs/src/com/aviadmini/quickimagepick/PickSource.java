// Stand-in for QuickImagePick's PickSource (com.aviadmini:quickimagepick), because it is not served.
package com.aviadmini.quickimagepick;

public enum PickSource { CAMERA, GALLERY }
