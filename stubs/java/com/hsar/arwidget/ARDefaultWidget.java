// Stand-in for the AR SDK's ARDefaultWidget (not served by any registry): the plain widget for type 0; it adds
// nothing to ARWidget.
package com.hsar.arwidget;

public class ARDefaultWidget extends ARWidget {
}
