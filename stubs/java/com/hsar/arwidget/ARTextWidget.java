// Stand-in for the AR SDK's ARTextWidget (not served by any registry): shows its resource's text on the target;
// with no renderer here, it adds nothing to ARWidget.
package com.hsar.arwidget;

public class ARTextWidget extends ARWidget {
}
