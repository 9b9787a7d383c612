/*
 * Empty BaseModel subclass that adds no fields or methods of its own.
 */
package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel

class UpdateUserDefaultInfo : BaseModel() {
}
