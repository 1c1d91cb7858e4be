// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the legend; the app turns it off and the stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
