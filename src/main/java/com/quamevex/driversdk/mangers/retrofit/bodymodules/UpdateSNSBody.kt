/*
 * A request body whose one field, sns_arn, holds a single string value.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

class UpdateSNSBody(var sns_arn: String)
