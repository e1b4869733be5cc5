package com.vallalia.sight.model.response.pay;
