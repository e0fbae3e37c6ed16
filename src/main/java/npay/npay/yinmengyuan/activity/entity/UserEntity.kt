/*
 * Holds a user's id, account, name, head and sign as mutable Serializable fields.
 */
package npay.npay.yinmengyuan.activity.entity

import java.io.Serializable

data class UserEntity(var user_id : String,var user_account : String,var user_name : String,var user_head : String,var user_sign : String) : Serializable {

}
