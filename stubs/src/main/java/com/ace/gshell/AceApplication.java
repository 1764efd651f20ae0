// Stand-in for the ACE anti-cheat shell application (com.ace.gshell.AceApplication): the shell is
// not rebuilt, so it is a plain Application.
package com.ace.gshell;

import android.app.Application;

public class AceApplication extends Application {
}
