/*
 * A settings page that only supplies fragment_setting as its layout.
 */
package cs.saom.azero.fragment

import cs.saom.azero.R
import cs.saom.azero.base.BaseFragment

class SettingFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }
}
