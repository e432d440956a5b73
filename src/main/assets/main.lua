-- The Lua game's part, in one short example: it calls each myTest function once, with a callback
-- that prints the function's name and what it receives.
local function printer(name)
	return function(...) print(name, ...) end
end

for _, name in ipairs({ "joystickStandar", "callLuaFunction", "asyncCallLuaFunction",
		"callAdColonyVideo", "callAdColonyAsync", "callChartbootAsync", "compraAsync",
		"comprobarCompraAsync", "compraPersonaje", "comprobarCompraPersonaje" }) do
	myTest[name](printer(name))
end
-- callChartboost takes no callback.
print("callChartboost", myTest.callChartboost())
