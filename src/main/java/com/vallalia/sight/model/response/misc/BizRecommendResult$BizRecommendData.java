package com.vallalia.sight.model.response.misc;
